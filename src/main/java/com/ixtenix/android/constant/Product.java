package com.ixtenix.android.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable product. The parcel layout is the exact order of writeToParcel, and the Parcel
 * constructor reads it in the same order.
 */
public class Product implements Parcelable
{
	private String id;
	private String name;
	private String brand;
	private String category;
	private String description;
	private String sku;
	private String unit;
	private String imageUrl;
	private String thumbnailUrl;
	private String[] tags;
	private String formulation;
	private float price;
	private float discount;
	private int stock = 0;
	private String dosage;
	private String usage;
	private List ingredients;
	private String warning;
	private String[] alternatives;
	private List reviews;

	public Product(String id, String imageUrl)
	{
		this.id = id;
		this.imageUrl = imageUrl;
	}

	private Product() {
	}

	/**
	 * Shallow copy: tags, alternatives, ingredients and reviews are shared with the source, so
	 * changing them affects both objects.
	 */
	public static Product copy(Product product)
	{
		Product clonedProduct = new Product();

		clonedProduct.id = product.getId();
		clonedProduct.name = product.getName();
		clonedProduct.brand = product.getBrand();
		clonedProduct.category = product.getCategory();
		clonedProduct.description = product.getDescription();
		clonedProduct.sku = product.getSku();
		clonedProduct.unit = product.getUnit();
		clonedProduct.imageUrl = product.getImageUrl();
		clonedProduct.thumbnailUrl = product.getThumbnailUrl();
		clonedProduct.tags = product.getTags();
		clonedProduct.formulation = product.getFormulation();
		clonedProduct.price = product.getPrice();
		clonedProduct.discount = product.getDiscount();
		clonedProduct.stock = product.getStock();
		clonedProduct.dosage = product.getDosage();
		clonedProduct.usage = product.getUsage();
		clonedProduct.ingredients = product.getIngredients();
		clonedProduct.warning = product.getWarning();
		clonedProduct.alternatives = product.getAlternatives();
		clonedProduct.reviews = product.getReviews();

		return clonedProduct;
	}

	public Product(String id, String name, String brand, String category, String description, String sku, String unit, String imageUrl, String thumbnailUrl,
			String[] tags, String formulation, float price, float discount, int stock, String dosage, String usage, List ingredients, String warning,
			String[] alternatives, List reviews)
	{
		this.id = id;
		this.name = name;
		this.brand = brand;
		this.category = category;
		this.description = description;
		this.sku = sku;
		this.unit = unit;
		this.imageUrl = imageUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.tags = tags;
		this.formulation = formulation;
		this.price = price;
		this.discount = discount;
		this.stock = stock;
		this.dosage = dosage;
		this.usage = usage;
		this.ingredients = ingredients;
		this.warning = warning;
		this.alternatives = alternatives;
		this.reviews = reviews;
	}

	public String getId() {
		return id;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	Product(Parcel in)
	{
		this.id = in.readString();
		this.name = in.readString();
		this.brand = in.readString();
		this.category = in.readString();
		this.description = in.readString();
		this.sku = in.readString();
		this.unit = in.readString();
		this.imageUrl = in.readString();
		this.thumbnailUrl = in.readString();
		// createStringArray returns null when a null array was written.
		this.tags = in.createStringArray();
		this.formulation = in.readString();
		this.price = in.readFloat();
		this.discount = in.readFloat();
		this.stock = in.readInt();
		this.dosage = in.readString();
		this.usage = in.readString();

		// ingredients is always null here. Its elements are Products, read with this class's own
		// CREATOR.
		if (ingredients == null)
			ingredients = new ArrayList<Product>();
		in.readTypedList(ingredients, CREATOR);

		this.warning = in.readString();
		this.alternatives = in.createStringArray();

		// Reviews are a count followed by one string array per review. A negative count makes the
		// ArrayList constructor throw.
		final int Length = in.readInt();
		reviews = new ArrayList<String[]>(Length);
		for (int i=0; i<Length; i++) {
			reviews.add(in.createStringArray());
		}
	}

	public String getName() {
		return name;
	}

	public String getBrand() {
		return brand;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public String getSku() {
		return sku;
	}

	public String getUnit() {
		return unit;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String[] getTags() {
		return tags;
	}

	public String getFormulation() {
		return formulation;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscount() {
		return discount;
	}

	public int getStock() {
		return stock;
	}

	public String getDosage() {
		return dosage;
	}

	public String getUsage() {
		return usage;
	}

	public List getIngredients() {
		return ingredients;
	}

	public String getWarning() {
		return warning;
	}

	public String[] getAlternatives() {
		return alternatives;
	}

	public List getReviews() {
		return reviews;
	}

	public static final Parcelable.Creator CREATOR = new ProductCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.brand);
		dest.writeString(this.category);
		dest.writeString(this.description);
		dest.writeString(this.sku);
		dest.writeString(this.unit);
		dest.writeString(this.imageUrl);
		dest.writeString(this.thumbnailUrl);
		dest.writeStringArray(this.tags);
		dest.writeString(this.formulation);
		dest.writeFloat(this.price);
		dest.writeFloat(this.discount);
		dest.writeInt(this.stock);
		dest.writeString(this.dosage);
		dest.writeString(this.usage);
		dest.writeTypedList(this.ingredients);
		dest.writeString(this.warning);

		dest.writeStringArray(this.alternatives);

		// Replaces a null reviews list with an empty one on this object, so it reads back as an
		// empty list, not null.
		if (reviews == null)
			reviews = new ArrayList<String[]>();

		// The count comes first so the reader knows how many arrays follow. For example, 2 reviews
		// write 2, then two arrays.
		dest.writeInt(reviews.size());
		// Every element must be a String[]. Any other element type throws ClassCastException here.
		for (String[] review : (List<String[]>)reviews) { dest.writeStringArray(review); }
	}
}
