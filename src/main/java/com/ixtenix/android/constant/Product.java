/*
 * Product describes a catalogue product with its category path, prices, images, key points, linked
 * products and highlights, and moves it through an Android Parcel. It is built by the full
 * constructor, by the two-argument constructor that sets only id and productType, by copy, or by
 * the Parcel constructor. Only quantity and selectedId can change afterwards. writeToParcel and
 * the Parcel constructor share a twenty-value order. Linked products are nested Products written
 * and read with this same class's CREATOR, so a product's links carry their own links in turn.
 */
package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable
{
	private String id;
	private String name;
	private String brand;
	private String manufacturer;
	private String mainCategory;
	private String subCategory;
	private String subSubCategory;
	private String productType;
	private String packSize;
	private String[] images;
	private String thumbImageUrl;
	private float price;
	private float discountedPrice;
	private int quantity = 0;
	private String alertMessage;
	private String selectedId;
	/**
	 * Elements are Products. writeTypedList and readTypedList handle them with Product's own
	 * writeToParcel and CREATOR.
	 */
	private List linkedProducts;
	private String description;
	private String[] keyPoints;
	/**
	 * Each entry is a String[]. The parcel code writes and reads them one array per highlight.
	 */
	private List highlights;

	/**
	 * Leaves every other field at its default: null for objects and arrays, 0 for the prices and
	 * quantity.
	 */
	public Product(String id, String productType)
	{
		this.id = id;
		this.productType = productType;
	}

	/**
	 * Used by copy, which then sets all twenty fields itself.
	 */
	private Product() {
	}

	/**
	 * Shallow copy: images, keyPoints, linkedProducts and highlights are shared with the source, so
	 * changing them affects both objects.
	 */
	public static Product copy(Product product)
	{
		Product clonedProduct = new Product();

		clonedProduct.id = product.getId();
		clonedProduct.name = product.getName();
		clonedProduct.brand = product.getBrand();
		clonedProduct.manufacturer = product.getManufacturer();
		clonedProduct.mainCategory = product.getMainCategory();
		clonedProduct.subCategory = product.getSubCategory();
		clonedProduct.subSubCategory = product.getSubSubCategory();
		clonedProduct.productType = product.getProductType();
		clonedProduct.packSize = product.getPackSize();
		clonedProduct.images = product.getImages();
		clonedProduct.thumbImageUrl = product.getThumbImageUrl();
		clonedProduct.price = product.getPrice();
		clonedProduct.discountedPrice = product.getDiscountedPrice();
		clonedProduct.quantity = product.getQuantity();
		clonedProduct.alertMessage = product.getAlertMessage();
		clonedProduct.selectedId = product.getSelectedId();
		clonedProduct.linkedProducts = product.getLinkedProducts();
		clonedProduct.description = product.getDescription();
		clonedProduct.keyPoints = product.getKeyPoints();
		clonedProduct.highlights = product.getHighlights();

		return clonedProduct;
	}

	public Product(String id, String name, String brand, String manufacturer, String mainCategory, String subCategory, String subSubCategory, String productType, String packSize,
			String[] images, String thumbImageUrl, float price, float discountedPrice, int quantity, String alertMessage, String selectedId, List linkedProducts, String description,
			String[] keyPoints, List highlights)
	{
		this.id = id;
		this.name = name;
		this.brand = brand;
		this.manufacturer = manufacturer;
		this.mainCategory = mainCategory;
		this.subCategory = subCategory;
		this.subSubCategory = subSubCategory;
		this.productType = productType;
		this.packSize = packSize;
		this.images = images;
		this.thumbImageUrl = thumbImageUrl;
		this.price = price;
		this.discountedPrice = discountedPrice;
		this.quantity = quantity;
		this.alertMessage = alertMessage;
		this.selectedId = selectedId;
		this.linkedProducts = linkedProducts;
		this.description = description;
		this.keyPoints = keyPoints;
		this.highlights = highlights;
	}

	public String getId() {
		return id;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Reads in the same order writeToParcel writes, so adding a field means changing both methods
	 * at the same position.
	 */
	Product(Parcel in)
	{
		this.id = in.readString();
		this.name = in.readString();
		this.brand = in.readString();
		this.manufacturer = in.readString();
		this.mainCategory = in.readString();
		this.subCategory = in.readString();
		this.subSubCategory = in.readString();
		this.productType = in.readString();
		this.packSize = in.readString();
		this.images = in.createStringArray();
		this.thumbImageUrl = in.readString();
		this.price = in.readFloat();
		this.discountedPrice = in.readFloat();
		this.quantity = in.readInt();
		this.alertMessage = in.readString();
		this.selectedId = in.readString();

		// linkedProducts is always null here. Its elements are Products, read with this class's own
		// CREATOR.
		if (linkedProducts == null)
			linkedProducts = new ArrayList<Product>();
		in.readTypedList(linkedProducts, CREATOR);

		this.description = in.readString();
		this.keyPoints = in.createStringArray();

		// Reads the count that writeToParcel put before the arrays. For example, 2 makes the loop
		// call createStringArray twice.
		final int Length = in.readInt();
		highlights = new ArrayList<String[]>(Length);
		for (int i=0; i<Length; i++) {
			highlights.add(in.createStringArray());
		}
	}

	public String getName() {
		return name;
	}

	public String getBrand() {
		return brand;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public String getSubSubCategory() {
		return subSubCategory;
	}

	public String getProductType() {
		return productType;
	}

	public String getPackSize() {
		return packSize;
	}

	public String[] getImages() {
		return images;
	}

	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscountedPrice() {
		return discountedPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public String getSelectedId() {
		return selectedId;
	}

	public List getLinkedProducts() {
		return linkedProducts;
	}

	public String getDescription() {
		return description;
	}

	public String[] getKeyPoints() {
		return keyPoints;
	}

	public List getHighlights() {
		return highlights;
	}

	public static final Parcelable.Creator CREATOR = new ProductCreator();

	/**
	 * The order here is the contract with the Parcel constructor: nine strings, images,
	 * thumbImageUrl, two floats, quantity, two strings, linked products, description, keyPoints,
	 * then the highlights count and arrays.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.brand);
		dest.writeString(this.manufacturer);
		dest.writeString(this.mainCategory);
		dest.writeString(this.subCategory);
		dest.writeString(this.subSubCategory);
		dest.writeString(this.productType);
		dest.writeString(this.packSize);
		dest.writeStringArray(this.images);
		dest.writeString(this.thumbImageUrl);
		dest.writeFloat(this.price);
		dest.writeFloat(this.discountedPrice);
		dest.writeInt(this.quantity);
		dest.writeString(this.alertMessage);
		dest.writeString(this.selectedId);
		// Each linked product runs this same method, so its nested links, key points and
		// highlights are written inside the outer product's data.
		dest.writeTypedList(this.linkedProducts);
		dest.writeString(this.description);

		dest.writeStringArray(this.keyPoints);

		// Replaces a null highlights list with an empty one on this object, so it reads back as an
		// empty list, not null.
		if (highlights == null)
			highlights = new ArrayList<String[]>();

		// The count comes first so the reader knows how many arrays follow. For example, 2 highlights
		// write 2, then two arrays.
		dest.writeInt(highlights.size());
		// The cast is needed because highlights is a raw List. An element that is not a String[]
		// throws ClassCastException here.
		for (String[] review : (List<String[]>)highlights) { dest.writeStringArray(review); }
	}
}
