/*
 * Listener that receives a Product object through onProduct.
 */
package unnamed;

import com.taurusx.ads.dataflyer.sdkapi.Product;

import java.util.EventListener;

public interface ProductListener extends EventListener {
	/**
	 * desc:dataflyer产品数据回调接口
	 */
    void onProduct(Product product);

}
