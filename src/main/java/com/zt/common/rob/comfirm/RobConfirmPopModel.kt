/*
 * Holds the display texts for one ticket in the confirmation popup: train number, stations, dates,
 * times, title and description, plus the button's label and the URL it opens. Any field may be
 * null.
 */
package com.zt.common.rob.comfirm

import java.io.Serializable

class RobConfirmPopModel : Serializable {

    var confirmTitle: String? = null        //标题
    var confirmTxt: String? = null          //文字描述
    var trainNo: String? = null             //车次
    var departTime: String? = null          // 火车出发时间
    var arriveTime: String? = null          // 火车到达时间
    var departDate: String? = null          // 火车出发日期
    var arriveDate: String? = null          //  火车到达日期
    var travelTime: String? = null          //  旅行时间
    var departStation: String? = null       // 出发车站
    var arriveStation: String? = null       //  到达车站
    var buttonUrl: String? = null           //  按钮跳转URL
    var buttonTxt: String? = null           // 按钮描述
}
