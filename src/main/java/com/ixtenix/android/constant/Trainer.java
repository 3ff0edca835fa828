package com.ixtenix.android.constant;

/**
 * A diet trainer shown on the Try Me page.
 */
public class Trainer
{
	private String name;
	private String experience;
	private String speciality;
	private String image;

	public Trainer(String name, String experience, String speciality, String image) {
		this.name = name;
		this.experience = experience;
		this.speciality = speciality;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getExperience() {
		return experience;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getImage() {
		return image;
	}
}
