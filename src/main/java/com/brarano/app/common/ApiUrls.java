package com.brarano.app.common;

public class ApiUrls {

    /**
     * Fixed https bases, untouched by the system properties; AwsConfig declares its own
     * cloudfrontBaseUrl with a different host, so which one a caller gets depends on the class it
     * names.
     */
    public static String cloudfrontBaseUrl = "https://storage.mediaapp.example/";
    public static String upyunBaseUrl = "https://v0.api.upyun.com/";

    /**
     * Static fields initialize in declaration order, so these must stay above every URL built from
     * them. Moved below, the builders would concatenate null into each URL.
     * The setting: system properties brarano.api.host and brarano.ws.host ("host:port", e.g. the
     * local replacement server's loopback addresses) point the API and push hosts at it over
     * plain http:// and ws://.
     */
    private static String localHost = System.getProperty("brarano.api.host");
    private static String apiHost = localHost != null ? localHost : "api.sampleapp.example";
    private static String apiPort = "80";
    private static String wsScheme = localHost != null ? "ws://" : "wss://";
    /**
     * Falls back to the default push host when brarano.ws.host is unset; the value is used as the
     * whole authority, so any port goes inside it.
     */
    private static String wsHost = System.getProperty("brarano.ws.host", "ws.sampleapp.example");
    private static String httpScheme = localHost != null ? "http://" : "https://";

    private static String buildRestBaseUrl() {
        return httpScheme + apiHost + "/mediaapp-rest/";
    }

    private static String buildApiBaseUrl() {
        return httpScheme + apiHost + "/v/3.0/t/3/";
    }

    private static String buildApiV2BaseUrl() {
        return buildApiBaseUrl() + "v2/";
    }

    private static String buildWsUrlFormat() {
        return wsScheme + wsHost + "/sampleapp.do?uid=%s&sid=%s";
    }

    private static String buildAdvertUploadUrl() {
        return httpScheme + apiHost + "/advert-service/upload";
    }

    /**
     * Yields the same string as uploadFileUrl, which is built as buildApiBaseUrl() + "upload".
     */
    private static String buildUploadUrl() {
        return httpScheme + apiHost + "/v/3.0/t/3/upload";
    }

    /**
     * These public non-final fields are evaluated once; changing a system property afterwards
     * rebuilds nothing, and any class may overwrite a field, which every later reader then sees.
     */
    public static String uploadUrl = buildUploadUrl();
    public static String advertUploadUrl = buildAdvertUploadUrl();

    public static String wsUrlTemplate = buildWsUrlFormat();

    public static String pincodeApplyUrl = buildApiBaseUrl() + "pincode/apply";
    public static String pincodeAuthUrl = buildApiBaseUrl() + "pincode/auth";
    public static String phoneCheckRegisterUrl = buildApiBaseUrl() + "phone/check_register";
    public static String signinUrl = buildApiBaseUrl() + "signin";
    public static String signupUrl = buildApiBaseUrl() + "signup";
    public static String changePassUrl = buildApiBaseUrl() + "auth/change-pass";
    public static String changeCellPhoneUrl = buildApiBaseUrl() + "auth/change-cell-phone";
    public static String verifyPhoneNumberUrl = buildApiBaseUrl() + "verify/phone-number";
    public static String verifyUsernameUrl = buildApiBaseUrl() + "verify/username";
    public static String userSettingsUrl = buildApiBaseUrl() + "user/settings";
    public static String userBlockingUrl = buildApiBaseUrl() + "user/blocking";
    public static String userFollowingUrl = buildApiBaseUrl() + "user/following";
    /**
     * The %s takes the user id: String.format(blockedListUrl, "42") ends in users/42/blocked-list,
     * while formatting with no argument throws MissingFormatArgumentException.
     */
    public static String blockedListUrl = buildApiBaseUrl() + "users/%s/blocked-list";
    public static String followeesUrl = buildApiBaseUrl() + "users/%s/followees";
    public static String followersUrl = buildApiBaseUrl() + "users/%s/followers";
    public static String userProfileUrl = buildApiBaseUrl() + "user/profile";
    /**
     * Same string as userProfileUrl, so both fields reach one endpoint.
     */
    public static String userProfileDetailUrl = buildApiBaseUrl() + "user/profile";
    public static String userUpdateUrl = buildApiBaseUrl() + "user/update";
    public static String userAvatarUrl = buildApiBaseUrl() + "user/avatar";
    public static String userAliasUrl = buildApiBaseUrl() + "user/alias";
    public static String userBirthdayUrl = buildApiBaseUrl() + "user/birthday";

    public static String checkUsernameUrl = buildApiBaseUrl() + "user/check_username";

    public static String searchUsersUrl = buildApiBaseUrl() + "search/users";
    public static String recommendUsersUrl = buildApiBaseUrl() + "recommend/users";
    public static String mobileContactsUrl = buildApiBaseUrl() + "mobile/contacts";

    public static String heartbeatUrl = buildApiBaseUrl() + "heartbeat";
    public static String syncUrl = buildApiBaseUrl() + "sync";
    public static String syncRelationUrl = buildApiBaseUrl() + "sync/relation";

    public static String clippingStatusUrl = buildApiBaseUrl() + "clipping/status";

    public static String signoutUrl = buildApiBaseUrl() + "auth/signout";

    public static String socialShareReportUrl = buildApiBaseUrl() + "social/share/report";
    public static String socialShareContentUrl = buildApiBaseUrl() + "social/share/content";

    public static String retrievePassUrl = buildApiBaseUrl() + "auth/retrieve-pass";
    public static String cognitoTokenUrl = httpScheme + apiHost + "/api/v2/cognito/gettoken";

    public static String reportUserUrl = buildApiBaseUrl() + "report/user";
    public static String facebookContactsUrl = buildApiV2BaseUrl() + "facebook/contacts";

    public static String checkVersionUrl = buildApiBaseUrl() + "checkVersion";

    public static String todoUrl = buildRestBaseUrl() + "todo";

    /**
     * The page slot is %d, so it needs an integral argument such as an int or Long; passing the
     * page as a String throws IllegalFormatConversionException.
     */
    public static String userCommentPageUrl = buildApiBaseUrl() + "user/comment/%s?page=%d";

    public static String emailPincodeApplyUrl = buildApiBaseUrl() + "pincode/email/apply";
    public static String emailPincodeAuthUrl = buildApiBaseUrl() + "pincode/email/auth";
    /**
     * Same string as changePassUrl.
     */
    public static String changePassAltUrl = buildApiBaseUrl() + "auth/change-pass";

    /**
     * Not templates: the id is concatenated after the trailing '=', e.g. userProfileByIdUrl + 42
     * ends in user/profile?userId=42; newProfileUrl takes a tid the same way.
     */
    public static String userProfileByIdUrl = buildApiBaseUrl() + "user/profile?userId=";
    public static String newProfileUrl = buildApiBaseUrl() + "user/newprofile?tid=";

    //call history
    public static String callHistoryUrl = buildApiV2BaseUrl() + "call/history/%d";
    /**
     * Chat messages: a Packet is posted to messageSendUrl; messageHistoryUrl takes the other
     * user's id. The conversation list comes from syncUrl.
     */
    public static String messageSendUrl = buildApiBaseUrl() + "message/send";
    public static String messageHistoryUrl = buildApiBaseUrl() + "message/history/%s";
    //礼物历史
    public static String giftHistoryUrl = buildApiBaseUrl() + "gift/history";
    public static String videoHistoryUrl = buildApiBaseUrl() + "video/history";
    public static String diamondMatchHistoryUrl = buildApiBaseUrl() + "match/diamondhistory";

    public static String viewerGameConfigUrl = buildApiBaseUrl() + "videogame/viewer/config";

    public static String viewerMatchTypeUrl = buildApiBaseUrl() + "videogame/viewer/match?type=%d";

    /**
     * Arguments go in order type then page, both integral: (1, 2) gives
     * videogame/viewer/matchs?type=1&page=2.
     */
    public static String viewerMatchsPageUrl = buildApiBaseUrl() + "videogame/viewer/matchs?type=%d&page=%d";
    public static String viewerCloseUrl = buildApiV2BaseUrl() + "viewer/close";
    //开始游戏
    public static String playGameUrl = buildApiBaseUrl() + "videogame/playgame";


    public static String viewerAddTimeUrl = buildApiV2BaseUrl() + "viewer/addtime";

    public static String viewerGratuityUrl = buildApiBaseUrl() + "videogame/viewer/gratuity";

    public static String viewerAppraiseUrl = buildApiBaseUrl() + "videogame/viewer/appraise";

    public static String buyRoomCardUrl = buildApiBaseUrl() + "videogame/buy/roomcard";
    //认证
    public static String authFormUrl = buildApiBaseUrl() + "videogame/authform";
    public static String authInfoUrl = buildApiBaseUrl() + "videogame/authinfo";
    public static String orderStateUrl = buildApiBaseUrl() + "videogame/orderstate/%d";

    /*主播*/
    public static String anchorCallUrl = buildApiBaseUrl() + "videogame/anchor/call";
    public static String anchorQuitUrl = buildApiBaseUrl() + "videogame/anchor/quit";
    public static String anchorDiamondHistoryUrl = buildApiBaseUrl() + "videogame/anchor/diamondhistory";

    public static String diamondHistoryByTidUrl = buildApiBaseUrl() + "diamond/history/%s";


    //充值
    public static String rechargeUrl = buildApiBaseUrl() + "videogame/recharge";
    public static String utoCardUrl = buildApiBaseUrl() + "videogame/utocard";
    public static String userCardUrl = buildApiBaseUrl() + "videogame/user/card";

    public static String paymentCallbackUrl = buildApiBaseUrl() + "payment/retcallback";

    public static String pricePackageUrl = buildApiBaseUrl() + "payment/price_package";
    public static String vipPackagesUrl = buildApiBaseUrl() + "payment/vip/packages";
    public static String autoVipPricePackageUrl = buildApiBaseUrl() + "payment/autovip/price_package";
    public static String paymentChannelUrl = buildApiBaseUrl() + "payment/channel";
    public static String orderCreateUrl = buildApiBaseUrl() + "payment/order/create";


    public static String questionUrl = buildApiBaseUrl() + "videogame/question";

    public static String anchorUserStateUrl = buildApiBaseUrl() + "videogame/anchor/userstate";

    public static String changeCoverUrl = buildApiBaseUrl() + "videogame/changecover";

    /**
     * The tid lands after tid= exactly as passed, with no URL encoding.
     */
    public static String jumpToAnchorUrl = buildApiBaseUrl() + "videogame/jumptoanchor?tid=%s";

    /**
     * Two integral arguments in order, the path id then anchor_type: (5, 1) gives
     * user/presenter/5?anchor_type=1.
     */
    public static String presenterUrl = buildApiBaseUrl() + "user/presenter/%d?anchor_type=%d";

    public static String updateHostPriceUrl = buildApiBaseUrl() + "host/updateprice";

    public static String anchorLevelUrl = buildApiBaseUrl() + "videogame/anchor/level";

    public static String lvConfigUrl = buildApiBaseUrl() + "videogame/lvconfig";

    public static String uploadFileUrl = buildApiBaseUrl() + "upload";

    /**
     * Takes an integral id, unlike the %s templates: (9) gives call/historyDelete/9.
     */
    public static String deleteCallHistoryUrl = buildApiBaseUrl() + "call/historyDelete/%d";

    public static String userDiamondUrl = buildApiBaseUrl() + "user/diamond";

    public static String cashBindUrl = buildApiBaseUrl() + "uaas/cashbind";

    public static String taskConfigUrl = buildApiBaseUrl() + "task/config";
    public static String taskRewardUrl = buildApiBaseUrl() + "task/reward";

    public static String inviteCodeUrl = buildApiBaseUrl() + "user/invitecode";
    public static String exchangeInviteCodeUrl = buildApiBaseUrl() + "user/exchange/invitecode";

    /**
     * Same string as cashBindUrl.
     */
    public static String cashBindSaveUrl = buildApiBaseUrl() + "uaas/cashbind";

    public static String reportConfigUrl = buildApiBaseUrl() + "videogame/reportConfig";

    public static String withdrawAgencyUrl = buildApiBaseUrl() + "withdraw/agency";

    public static String userSearchUrl = buildApiBaseUrl() + "user/search/%s";

    public static String callStatusUrl = buildApiBaseUrl() + "user/callstatus";
    public static String zegoHeartbeatUrl = buildApiBaseUrl() + "zego/heartbeat";

    /**
     * Two %s slots filled in order, e.g. ("a", "b") gives relation/a/b.
     */
    public static String relationUrl = buildApiBaseUrl() + "relation/%s/%s";
    public static String relationCheckUrl = buildApiBaseUrl() + "relation/check/%s";
    /**
     * The trailing 0 is literal, not a placeholder, so this field is used as is.
     */
    public static String relationBatchesUrl = buildApiBaseUrl() + "relation/batches/0";
    public static String relationListUrl = buildApiBaseUrl() + "relation/list";

    public static String getGiftsUrl = buildApiBaseUrl() + "getGifts";
    /**
     * Sits under the v2 prefix while getGiftsUrl uses the plain versioned base, so the two gift
     * calls differ by the v2/ segment.
     */
    public static String giftSendUrl = buildApiV2BaseUrl() + "gift/send";

    public static String giftAskUrl = buildApiBaseUrl() + "gift/ask";
    /**
     * Trailing slash: callers append the next path segment by concatenation; allGiftListUrl,
     * videoCommentListUrl, profileCoinUrl and albumSingleUrl all end this way.
     */
    public static String allGiftListUrl = buildApiBaseUrl() + "gift/allgiftlist/";
    public static String userCardHistoryUrl = buildApiBaseUrl() + "user/card/history";
    public static String userCardHistoryByIdUrl = buildApiBaseUrl() + "user/card/history/%s";
    public static String tagListUrl = buildApiBaseUrl() + "tag/list";
    public static String tagSubmitCustomUrl = buildApiBaseUrl() + "tag/submit/custom";
    /*评价*/
    public static String tagAppriseListUrl = buildApiBaseUrl() + "tag/apprise/list/%s";
    public static String appraiseHostUrl = buildApiBaseUrl() + "appraise/host/%s";
    public static String userCommentUrl = buildApiBaseUrl() + "user/comment/%s";
    //相册列表
    public static String albumListUrl = buildApiBaseUrl() + "album/list/%s/%s";
    /*保存相册*/
    public static String albumSaveUrl = buildApiBaseUrl() + "album/save/%s";
    public static String albumDeleteUrl = buildApiBaseUrl() + "album/delete/%s";
    public static String albumBuyUrl = buildApiBaseUrl() + "album/buy";
    public static String albumSetCoverUrl = buildApiBaseUrl() + "album/setcover";
    //more
    public static String albumMoreMatchsUrl = buildApiBaseUrl() + "album/more/matchs";
    /*评论*/
    public static String videoCommentListUrl = buildApiBaseUrl() + "video/comment/list/";
    public static String videoCommentSaveUrl = buildApiBaseUrl() + "video/comment/save";
    /*点赞*/
    public static String videoLikeUrl = buildApiBaseUrl() + "video/like";
    public static String videoStatisticsUrl = buildApiBaseUrl() + "video/statistics";
    public static String videoDeleteUrl = buildApiBaseUrl() + "video/delete";
    public static String videoDislikeUrl = buildApiBaseUrl() + "video/dislike";
    public static String profileCoinUrl = buildApiBaseUrl() + "profile/coin/";
    public static String activityListUrl = buildApiBaseUrl() + "activity/list";
    public static String callbackShareUrl = buildApiBaseUrl() + "callback/share";
    public static String albumSingleUrl = buildApiBaseUrl() + "album/single/";
    public static String callHistoryStatisUrl = buildApiBaseUrl() + "call/history/statis";
    public static String withdrawHistoryUrl = buildApiBaseUrl() + "withdraw/history";

    public static String viewerExchangeMatchsUrl = buildApiBaseUrl() + "videogame/viewer/exchange/matchs";
    public static String femaleHostPopUrl = buildApiBaseUrl() + "yunying/femalehostpop";

    public static String pushCallbackUrl = buildApiBaseUrl() + "push/callback";

    // 用户语言
    public static String osLanguageUrl = buildApiBaseUrl() + "user/oslanguage/%s";

    //v2
    public static String videoListUrl = buildApiV2BaseUrl() + "video/list";
    public static String viewerViewUrl = buildApiV2BaseUrl() + "viewer/view";
    public static String viewerLikeUrl = buildApiV2BaseUrl() + "viewer/like";
    public static String viewerCallUrl = buildApiV2BaseUrl() + "viewer/call";
    /**
     * Positional specifiers fix the argument order: two path segments, then tid, then integral
     * page and size, e.g. ("a", "b", "t1", 2, 20) gives album/grouplist/a/b?tid=t1&page=2&size=20.
     */
    public static String albumGroupListUrl = buildApiBaseUrl() + "album/grouplist/%1$s/%2$s?tid=%3$s&page=%4$d&size=%5$d";

    public static String videoAddTimeUrl = buildApiV2BaseUrl() + "video/addtime";
    public static String videoOverTimeUrl = buildApiV2BaseUrl() + "video/overtime";

    public static String priceSwitchUrl = buildApiBaseUrl() + "price/switch";

    //心跳
    public static String gameHeartbeatUrl = buildApiBaseUrl() + "game/heartbeat";

    /**
     * Marked final, unlike most fields above, so it cannot be reassigned; because the value comes
     * from a method call it is not a compile-time constant and is still computed at class load
     * rather than inlined into callers.
     */
    public static final String matchQuitUrl = buildApiBaseUrl() + "videogame/match/quit";

    public static final String matchCallUrl = buildApiBaseUrl() + "videogame/match/call";

    public static final String matchCloseUrl = buildApiBaseUrl() + "videogame/match/close";

    public static final String matchHeartbeatUrl = buildApiBaseUrl() + "matchheartbeat";

    public static final String assetInfoUrl = buildApiBaseUrl() + "user/assetinfo";

    public static final String appActiveStatusUrl = buildApiBaseUrl() + "appActiveStatus";

    public static final String dailyCheckinUrl = buildApiBaseUrl() + "daily/checkin";

    public static final String firebaseLogUrl = buildApiBaseUrl() + "firebase/log";

    public static final String fakeCallUrl = buildApiBaseUrl() + "videogame/viewer/fakecall";

    public static final String fakeCallMessageUrl = buildApiBaseUrl() + "videogame/viewer/fakecall/message";

    //user info
    public static final String statisInfoUrl = buildApiBaseUrl() + "user/statisinfo";

    public static String blacklistUrl = buildApiBaseUrl() + "videogame/getblacklist";

    public static String blackHandleUrl = buildApiBaseUrl() + "videogame/blackhandle";

    //Facebook事件log接口
    public static final String facebookAdLogUrl = buildApiBaseUrl() + "facebook/adlog";

    public static final String keyFilterListUrl = buildApiBaseUrl() + "keyFilter/list";

    /**
     * fromType=3 is fixed; page and type use %s, so any object is accepted and its string form
     * inserted, e.g. (2, "x") gives samecity?fromType=3&page=2&type=x.
     */
    public static final String sameCityUrl = buildApiBaseUrl() + "videogame/viewer/samecity?fromType=3&page=%1$s&type=%2$s";

    public static final String geoCallbackUrl = buildApiBaseUrl() + "geo/callback";

    /**
     * All three arguments are integral, in order id, page, size: (10, 1, 20) gives
     * contribution/list/10?page=1&size=20. richListUrl has the same shape.
     */
    public static final String contributionListUrl = buildApiBaseUrl() + "contribution/list/%1$d?page=%2$d&size=%3$d";

    public static final String richListUrl = buildApiBaseUrl() + "rich/list/%1$d?page=%2$d&size=%3$d";

    public static final String lastRechargeUrl = buildApiBaseUrl() + "user/lastRecharge";

    /**
     * Mutable session values shared through static fields; any class can read or overwrite them,
     * and nothing in this class sets or clears them after initialization.
     */
    public static String cachedUserId = "";
    public static String cachedSessionId = "";
    public static String cachedToken = "";
    public static String cachedPhone = "";

    /**
     * Fixed https pages on other hosts; unlike the API fields they ignore both system properties.
     */
    public static String feedbackPageUrl = "https://www.sampleapp.example/client/feedback/index.html";
    public static String liveManConventionUrl = "https://static.sampleapp.example/client/live_man_convention/index.html";
    public static String termsPageUrl = "https://www.sampleapp.example/terms/";
    public static String applyLiveHelpUrl = "https://static.sampleapp.example/client/apply_live_help/index.html";
    public static String agentManageUrl = "https://static.sampleapp.example/client/agent_manage/main.html";
    public static String agentHomeUrl = "https://static.sampleapp.example/client/agent_manage/agent_home.html";
    public static String policyPageUrl = "https://www.sampleapp.example/policy/";
    public static String guidePageUrl = "https://static.sampleapp.example/client/guide/index.html";
    public static String withdrawPageUrl = "https://static.sampleapp.example/client/withdraw/index.html";
    public static String dailyPageUrl = "https://static.sampleapp.example/client/daily/index.html";
    public static String trafficPageUrl = "https://static.sampleapp.example/client/traffic/index.html";

}
