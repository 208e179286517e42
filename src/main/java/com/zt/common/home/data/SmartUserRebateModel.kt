/*
 * A Serializable model, so it can be put in a Bundle; every field is mutable and starts at null or
 * 0.
 */
package com.zt.common.home.data

import java.io.Serializable

/** 新人返现弹窗 */
class SmartUserRebateModel : Serializable {
    var cashBackDiscountInfoList: List<UserRebateInfo>? = null   //返现卡券

    class UserRebateInfo : Serializable {
        var discountName: String? = null         //卡券名称
        var favourableCondition: String? = null  //使用条件
        /**
         * Nullable, so a missing amount stays null rather than 0.
         */
        var price: Double? = null                //金额
        var type: Int = 0                        //卡券类型，2 为第一种样式
    }
}
