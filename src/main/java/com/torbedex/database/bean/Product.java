/*
 * A serializable holder for one product record: identity numbers, display texts, image paths,
 * price, barcode and two combination values. Every field starts at 0 or an empty string, so
 * getters return no null unless a setter or the full constructor stores one. The full constructor
 * fills every field except createtime, which only setCreatetime changes, and toString prints all
 * fields in one line.
 */
package com.torbedex.database.bean;

import java.io.Serializable;

public class Product implements Serializable {

	/**
	 * Java checks this value when deserializing, so changing it makes Product objects serialized
	 * under the old value fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int id = 0;// 产品id
	private int serialnumber = 0;// 产品编号
	private String name = "";// 产品名称
	private String image = "";// 缩略图
	private String step_image = "";// 步骤图
	private String introduction = "";// 产品简介
	private String skintext = "";// 适合肤质
	private String solutions = "";// 解决问题
	private String function = "";// 功效
	private String series = "";// 系列
	private String step = "";// 步骤
	private int productid = 0;//产品规格
	private int price=0;//单价
	private String netcontent = "";//净容量
	private String barcode = "";//条码
	private int required = 0;//必选组合
	private int combination = 0;//可选组合
	private String createtime="";//日期
	
	/**
	 * Leaves every field at its default; callers fill it through the setters.
	 */
	public Product() {
		super();
	}

	/**
	 * Arguments follow the field declaration order, without createtime, which keeps its empty
	 * default; strings are stored as passed, so a null argument makes the matching getter return
	 * null.
	 */
	public Product(int id, int serialnumber, String name, String image,
			String step_image, String introduction, String skintext,
			String solutions, String function, String series, String step,int productid,
			int price,String netcontent,String barcode, int required, int combination) {
		super();
		this.id = id;
		this.serialnumber = serialnumber;
		this.name = name;
		this.image = image;
		this.step_image = step_image;
		this.introduction = introduction;
		this.skintext = skintext;
		this.solutions = solutions;
		this.function = function;
		this.series = series;
		this.step = step;
		this.productid=productid;
		this.price=price;
		this.netcontent=netcontent;
		this.barcode=barcode;
		this.required=required;
		this.combination=combination;
	}

	public int getId() {
		return id;
	}

	public int getSerialnumber() {
		return serialnumber;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getStep_image() {
		return step_image;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSkintext() {
		return skintext;
	}

	public String getSolutions() {
		return solutions;
	}

	public String getFunction() {
		return function;
	}

	public String getSeries() {
		return series;
	}

	public String getStep() {
		return step;
	}

	public int getProductid() {
		return productid;
	}

	public int getPrice() {
		return price;
	}

	public String getNetcontent() {
		return netcontent;
	}

	public String getBarcode() {
		return barcode;
	}

	public int getRequired() {
		return required;
	}

	public int getCombination() {
		return combination;
	}

	/**
	 * Stays empty for any Product built by either constructor until setCreatetime is called.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSerialnumber(int serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setStep_image(String step_image) {
		this.step_image = step_image;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setSkintext(String skintext) {
		this.skintext = skintext;
	}

	public void setSolutions(String solutions) {
		this.solutions = solutions;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setNetcontent(String netcontent) {
		this.netcontent = netcontent;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setRequired(int required) {
		this.required = required;
	}

	public void setCombination(int combination) {
		this.combination = combination;
	}

	
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text null rather than failing, so this
		// is usable on partly filled objects.
		return "Product [id=" + id + ", serialnumber=" + serialnumber
				+ ", name=" + name + ", image=" + image + ", step_image="
				+ step_image + ", introduction=" + introduction + ", skintext="
				+ skintext + ", solutions=" + solutions + ", function="
				+ function + ", series=" + series + ", step=" + step
				+ ", productid=" + productid + ", price=" + price
				+ ", netcontent=" + netcontent + ", barcode=" + barcode
				+ ", required=" + required + ", combination=" + combination
				+ ", createtime=" + createtime + "]";
	} 
	
	

}
