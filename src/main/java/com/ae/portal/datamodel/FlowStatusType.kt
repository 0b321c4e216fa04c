package com.ae.portal.datamodel

/**
 * Statuses of the loading flow, from StartLoading through update, resource and DNS checks to
 * InToHomePage.
 */
enum class FlowStatusType {
    StartLoading, // 开始加载
    ForceUpdate, // 强制升级
    UpdateAvailable, // 可以升级
    Updated, // 已升级
    OtherFailed, // 其他失败
    JsonFailed, //  Json文件加载失败
    DWJTDone, //  顶唯即停完成
    ResDownloadDone, //  资源下载完成
    ResDownloadError, //  资源下载失败
    DNSVerifyDone, //  DNS验证完成
    SiteMaintain,// site maintain (under maintenance)
    IpRestrict,// IP限制
    InToHomePage// 进入首页
}
