// Stand-in for the licence server and its SDK (fr.m2m.capture.license): names of the products.
package fr.m2m.capture.license;

public final class ProductParameters {

	private ProductParameters() {
	}

	/** @return the name of a product id, or the id itself when it names no product */
	public static String getProductName(String productId) {
		if (productId == null) {
			return "";
		}
		for (ProductType type : ProductType.values()) {
			if (type.name().equals(productId)) {
				return type.name().replace("PT_", "").replace('_', ' ');
			}
		}
		return productId;
	}
}
