package com.zenraren.ximang.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * Inherits all behavior from AbsWXPayCallbackActivity and declares no members of its own.
 */
public class WXPayEntryActivity
  extends AbsWXPayCallbackActivity {
}
