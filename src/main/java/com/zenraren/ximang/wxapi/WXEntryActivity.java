/*
 * Inherits all behavior from AbsWXCallbackActivity and declares no members of its own.
 */
package com.zenraren.ximang.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity
  extends AbsWXCallbackActivity {
}
