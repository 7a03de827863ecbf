/*
 * A WeChat callback entry activity whose behaviour comes entirely from WechatHandlerActivity.
 */
package com.drarezo.xblj.wxapi;

import com.damai.social.share.wechat.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

}
