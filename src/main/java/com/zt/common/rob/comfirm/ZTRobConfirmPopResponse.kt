/*
 * Wraps the list of ticket models received for the popup.
 */
package com.zt.common.rob.comfirm

import java.io.Serializable

/**
 * 首页确定抢票弹窗
 */
class ZTRobConfirmPopResponse : Serializable {
    var tickets: List<RobConfirmPopModel>? = null    //车票信息
}
