/*
 * Central table of server endpoint addresses, each built by joining a base address with a path.
 * There are three bases (property, door-access and shop services), plus a separate version-check
 * prefix. Every field is a static final String or int made only from literals and other constants,
 * so each is a compile-time constant. Java copies such values into the classes that use them, so
 * after changing a base, recompile those callers as well as this class. Callers such as
 * UploadPictureBizImpl pass an address to RequestDataBase.getFullUrl before posting.
 */
package com.talmerix.cloudproperty.common.utils;

/**
 * Holds only constants and is never instantiated by the code shown; every URL is fixed once the
 * class is compiled.
 */
public class WebUrl {

    // 物业服务地址
    public static final String SERVICEADDRESS_PROPERTY = "https://estate-service.example";
    // 门禁服务地址
    public static final String QST_SERVER_URL = "https://door-service.example";
    // 门禁服务端口号
    public static final int SERVICE_PORT = 21664;
    // 店铺服务地址
    public static final String SERVICEADDRESS_SHOP = "https://store-service.example";

    public static final String COMMON_PREFIX = QST_SERVER_URL + ":" + SERVICE_PORT;

    private static final String VERSION_1_1 = "V1.0.0";

    public static final String PROPERTY_PREFIX = SERVICEADDRESS_PROPERTY;

    public static final String SHOP_PREFIX = SERVICEADDRESS_SHOP;

    private static final String VERSION_1_1_0 = "V1.1.0";

    private static final String VERSION_4_1 = "V1.0.0";

    private static final String VERSION_4_1_0 = "V1.0.0";

    // 临时密码列表接口地址
    public static final String GET_TEMPKEY_LIST = COMMON_PREFIX
            + "/api/SecretCodeWithOpenDoor";
    // 申请门禁临时密码
    public static final String APPLY_OPENDOOR_TEMPKEY = COMMON_PREFIX
            + "/api/SecretCodeWithOpenDoor";
    // 主动禁用接口地址
    public static final String START_DISABLE_TEMPKEY = COMMON_PREFIX
            + "/api/SecretCodeWithOpenDoor";
    // 登陆接口地址
    public static final String LOGIN_URL = PROPERTY_PREFIX
            + "/sysUser/V1.0.0/login";

    // 获取权限
    public static final String GETPERMISSIONS_URL = PROPERTY_PREFIX
            + "/more/V1.0.3/show";

    // 修改权限
    public static final String GETPERMISSIONCHANGE_URL = PROPERTY_PREFIX
            + "/intercom/V1.0.0/updateAuthorization";

    // 登出
    public static final String LOGIN_OUT_URL = PROPERTY_PREFIX
            + "/sysUser/V1.0.0/logout";

    // App版本获取
    public static final String APPMNG_PREFIX = "http://version-service.example/mobile/version?";

    // 版本更新地址
    public static final String UPDATE_URL = APPMNG_PREFIX + "appType=03&versionType=android";

    // 获取注册发送验证码
    public static final String GET_VERIFICATIONCODE_URL = PROPERTY_PREFIX
            + "/register/V1.0.0/sendVerifyCode";

    // 获取小区信息验证
    public static final String CHECK_SCAN_RESULT_URL = PROPERTY_PREFIX
            + "/scanRemark/identifySmallCommunity";

    // 扫描结果页面地址
    public static final String SCAN_RESULT_URL = PROPERTY_PREFIX
            + "/scanRemark/goScanRemark";

    // 扫描列表页面地址
    public static final String SCANLIST_URL = PROPERTY_PREFIX
            + "/scanRemark/goThreeList";

    // 跳转未处理列表
    public static final String UNPROCESSED_URL = PROPERTY_PREFIX
            + "/orderInfo/goUndealList";

    // 跳转处理中列表
    public static final String PROCESSING_URL = PROPERTY_PREFIX
            + "/orderInfo/goDealingList";

    // 完结工单
    public static final String COMPLETE_URL = PROPERTY_PREFIX
            + "/orderInfo/goFinishList";

    // 全部工单
    public static final String ALLORDERS_URL = PROPERTY_PREFIX
            + "/orderInfo/goAllList";

    // 未读工单
    public static final String NOT_READ_URL = PROPERTY_PREFIX
            + "/orderInfo4App/V1.1.0/countOrder";

    // 更多页面跳转url
    public static final String MORE_URL = PROPERTY_PREFIX
            + "/more/goList";

    // 住户管理页面跳转url
    public static final String LIVEMANAGER_URL = PROPERTY_PREFIX
            + "/residentManager/toList";

    // 设备绑定页面跳转url
    public static final String BOUNDDEVICE_URL = PROPERTY_PREFIX
            + "/sysUser/V1.0.0/boundDevice";

    // 门岗扫描地址
    public static final String GOODS_GOSCANRESULT_URL = PROPERTY_PREFIX
            + "/passInfo/goods/goScanResult";
    // 访客扫描地址
    public static final String VISITOR_GOSCANRESULT_URL = PROPERTY_PREFIX
            + "/passInfo/visitor/goScanResult";

    // 物业公司注册接口
    public static final String SAVE_PROPERTYCOMPANYINFO_URL = PROPERTY_PREFIX
            + "/register/V1.0.0/savePropertyCompanyInfo";

    // 小区注册接口
    public static final String SAVE_SMALLCOMMUNITYINFO_URL = PROPERTY_PREFIX
            + "/register/V1.0.0/saveSmallCommunityInfo";

    // 下一步接口
    public static final String NEXTPROPERTYCOMPANYINFO_URL = PROPERTY_PREFIX
            + "/register/V1.0.0/nextPropertyCompanyInfo";

    // (小区注册使用)获取物业公司列表
    public static final String GET_PROPERTYCOMPANYLIST_URL = PROPERTY_PREFIX
            + "/register/V1.0.0/getPropertyCompanyList";

    // 对讲设备列表接口地址
    public static final String GET_INTERCOM_LIST = PROPERTY_PREFIX
            + "/intercom/getIntercomList";

    // 常用问题页面地址
    public static final String GOCOMMONPROBLEM = PROPERTY_PREFIX
            + "/intercom/goCommonProblem";
    // 上传拨号记录接口地址
    public static final String SAVEUPLOADREMOTERECORD = PROPERTY_PREFIX
            + "/intercom/V1.0.3/saveUploadIntercomRecord";
    // 编辑住户信息接口地址
    public static final String UPDATEINVISIBLE_URL = PROPERTY_PREFIX
            + "/intercom/V1.0.3/updateInvisible";
    // 呼叫记录接口地址
    public static final String GORECORDLIST = PROPERTY_PREFIX
            + "/intercom/goRecordList";

    // 绑定设备列表接口地址
    public static final String GETDEVICELIST_URL = PROPERTY_PREFIX
            + "/intercom/V1.0.3/getPropIntercomList";

    // 获取用户信息接口地址
    public static final String GETUSERINFO_URL = PROPERTY_PREFIX
            + "/sysUser/V1.0.0/getUserDetail";

    // 获取上传Token接口地址
    public static final String GETUPLOADTOKEN_URL = SERVICEADDRESS_SHOP
            + "/common/fileUploadToken";

    // 更新用户头像
    public static final String SAVEAVATAR_URL = PROPERTY_PREFIX
            + "/sysUser/V1.1.0/saveAvatar";

    /**
     * Address of the cooperation message list on the property service. Unlike most paths here, it
     * uses the V1.1.0 version segment.
     */
    public static final String COOPERATIVEWORK_URL = PROPERTY_PREFIX
            + "/cooperation/V1.1.0/goMessageList";

    // 获取同住房间用户列表
    public static final String GETPROPROOMUSERLIST_URL = PROPERTY_PREFIX
            + "/intercom/V1.0.3/propRoomUserList";

    // 房间用户列表
    public static final String ROOM_USER_LIST = PROPERTY_PREFIX
            + "/intercom/roomUserList";

    // 更新权限状态
    public static final String UPDATEAUTHORIZATION = PROPERTY_PREFIX
            + "/intercom/updateAuthorization";
    
    // 邀请
    public static final String INVITATION = PROPERTY_PREFIX
            + "/intercom/invitation";

    // 获取所有省市县的接口地址
    public static final String GET_ALLAREA_URL = SERVICEADDRESS_SHOP
            + "/area/V1.0.0/getAll_area";

}
