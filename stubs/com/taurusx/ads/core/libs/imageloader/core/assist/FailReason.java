// Stand-in for the TaurusX ad SDK's image-loading failure type (not served by any registry): a plain type.
package com.taurusx.ads.core.libs.imageloader.core.assist;

public class FailReason {
}
