package com.ixtenix.android.constant;

/**
 * One offer banner on Home: its image and the product type and sub-category a tap opens.
 */
public class LatestOffer
{
	private String imageUrl, productType, subCategory;

	public LatestOffer(String imageUrl, String productType, String subCategory)
	{
		this.imageUrl = imageUrl;
		this.productType = productType;
		this.subCategory = subCategory;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getProductType()
	{
		return productType;
	}

	public String getSubCategory()
	{
		return subCategory;
	}
}
