// Stand-in for the TaurusX DataFlyer product type (not served by any registry): a plain type.
package com.taurusx.ads.dataflyer.sdkapi;

public class Product {
}
