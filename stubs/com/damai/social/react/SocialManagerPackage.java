// Stand-in for the social sharing package (WeChat and others): its native side can't run here, so it registers nothing.
package com.damai.social.react;

import com.facebook.react.ReactPackage;

public class SocialManagerPackage implements ReactPackage {
}
