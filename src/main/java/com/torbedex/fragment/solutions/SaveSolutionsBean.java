/*
 * Holds one step of a saved solution: the step key and display name, its product, a
 * comma-separated id string and its split form, a row id and an add flag.
 */
package com.torbedex.fragment.solutions;

import com.torbedex.database.bean.Product;

public class SaveSolutionsBean {
	private String step = "";
	private String stepName = "";
	private Product product = new Product();
	private String inSql = "";
	private String[] productID;
	private boolean addflag = false;
	
	private int id = 0;

	public SaveSolutionsBean() {
		super();
	}
	
	public SaveSolutionsBean(String step, String stepName, Product product) {
		super();
		this.step = step;
		this.stepName = stepName;
		this.product = product;
	}

	public String getStep() {
		return step;
	}

	public String getStepName() {
		return stepName;
	}

	public Product getProduct() {
		return product;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
	

	public String getInSql() {
		return inSql;
	}

	public String[] getProductID() {
		return productID;
	}

	/**
	 * inSql must not be null. A non-empty value such as "12,15" becomes {"12", "15"}; an empty
	 * string leaves productID as it was, which is null if it was never set.
	 */
	public void setInSql(String inSql) {
		this.inSql = inSql;
		if(!inSql.equals("")){
			productID = inSql.split(",");
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	

	public boolean isAddflag() {
		return addflag;
	}

	public void setAddflag(boolean addflag) {
		this.addflag = addflag;
	}

	@Override
	public String toString() {
		return "SaveSolutionsBean [step=" + step + ", stepName=" + stepName
				+ ", product=" + product + "]";
	}
	
}
