// Stand-in for the Douyin open SDK's share response (com.bytedance.sdk.open.aweme.d.b.b_2): type 4.
package com.bytedance.sdk.open.aweme.d.b

class b_2 : com.bytedance.sdk.open.aweme.c.c.b(TYPE) {
    companion object {
        const val TYPE = 4
    }
}
