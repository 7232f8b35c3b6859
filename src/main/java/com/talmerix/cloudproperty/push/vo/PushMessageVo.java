/*
 * Gson target for a push payload. It holds a client-defined type code in msgTypeCustom and the
 * message body in message, both filled by field name. The string constants are the known type
 * codes. The receiver compares msgTypeCustom against COOPERATIVE_WORK to decide whether the
 * content is an app web path.
 */
package com.talmerix.cloudproperty.push.vo;

public class PushMessageVo {

    /**
     * Compared with the string constants below using equals, so it must match exactly, e.g. "311".
     */
    private String msgTypeCustom; //推送消息类型（客户端自定义）
    /**
     * May be null when the payload has no message object. The receiver then falls back to the home
     * page.
     */
    private PushMessageContentVo message;   //消息

    // 系统消息
    public static final String BILL_OVER = "310"; // 物业-周期欠费超过阀值消息
    public static final String COOPERATIVE_WORK = "311";  //工作流
    public static final String MESSAGE_BUY = "201";  //生活-买家订单
    public static final String MESSAGE_RETURN = "205";  //生活-买家退货
    public static final String MESSAGE_LOGISTICS = "206";  //生活-物流信息
    public static final String SELLER_MESSAGE_BUY = "211";  //生活-卖家订单
    public static final String SELLER_MESSAGE_RETURN = "215";  //生活-卖家退货
    public static final String SELLER_MESSAGE_LOGISTICS = "216";  //生活-卖家物流信息
    public static final String QST_CALL_SEND = "313"; //如意通：转单至人工话务员推送消息类型
    public static final String QST_DEVICE_OFFLINE_SEND = "314"; //如意通：设备离线通知推送消息类型
    // 物业消息
    public static final String BUILDING_AUTHORIZATION = "307";  //楼宇授权审核
    public static final String  IDENTITY_AUTHENTICATION ="306";  //身份认证审核
    public static final String  INHABITANT_MANAGEMENT ="303";  //住户管理
    public static final String  OPEN_DOOR ="304";  //物业-系统开门指令
    public static final String  PROPERTY_BILL ="305";  //物业账单
    public static final String  SURVEY_PROPERTY ="309";  //问卷-物业
    public static final String  NOTICE_PROPERTY ="302";  //物业-公共通知
    // 生活消息
    public static final String  PROPERTY_SERVICE ="400";  //物业服务
    public static final String  FAST_DELIVERY ="401";  //快递

    // 运营系统消息
    public static final String NOTICE_OPERATOR = "508";  //运营系统公告消息
    public static final String  SURVEY_SYSTEM ="509";  //问卷系统-消息推送


    public String getMsgTypeCustom() {
        return msgTypeCustom;
    }

    public void setMsgTypeCustom(String msgTypeCustom) {
        this.msgTypeCustom = msgTypeCustom;
    }

    public PushMessageContentVo getMessage() {
        return message;
    }

    public void setMessage(PushMessageContentVo message) {
        this.message = message;
    }
}
