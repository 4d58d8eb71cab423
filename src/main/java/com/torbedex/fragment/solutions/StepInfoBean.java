/*
 * Holds one step of a care plan. The constructor takes the step's name and label from a fixed
 * twelve-name table, counts the step's required and optional comma-separated product id lists, and
 * picks the initial choice. After that, addProducts records up to two more picks. getInSql and
 * getNotInSql join these comma lists into strings for id filters: getInSql returns every candidate
 * id, and getNotInSql returns the ids already taken.
 */
package com.torbedex.fragment.solutions;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.SolutionsStep;

import java.util.Arrays;

/****
 * StepInfoBean:记录用户选择方案的基本信息
 * 
 */
public class StepInfoBean {

	/***
	 * 所有步骤的名称
	 */
	private String[] allStepName = { "卸妆", "清洁", "肌底类", "调理", "卓效精华", "日常精华",
			"眼部护理", "滋润", "滋养", "防护", "特别护理", "完美气色" };
	
	/***id*/
	private int id = 0;
	/***StepId*/
	private int stepId = 1;
	/*** step1~step12*/
	private String stepIdStr = "step1";
	/**StepName*/
	private String stepName = "";
	/**方案中必须的产品*/
	private String required = "";
	/**可选产品*/
	private String options = "";
	/**初始化时选择的产品id*/
	private String initChoose = "";

	/***step的状态*/
	private int status = 0;
	/***是否只有一个产品可选*/
	private boolean isOnlyOneProducts = false;
	/***选则的第一个产品*/
	private String chooseOne = "";
	/***选则的第二个产品*/
	private String chooseTwo = "";

	/***是否添加完成*/
	private boolean isAddOver = false;

	/***构造函数
	 * @param id ：key值
	 * @param stepid：stepid值 0~11
	 * @param solutionsStep：solutionstep对象
	 */
	public StepInfoBean(int id, int stepid, SolutionsStep solutionsStep) {
		this.id = id;
		this.stepId = stepid;
		// stepid must lie in 0..11 because it indexes the twelve-entry name table; stepid 0 gives
		// stepIdStr "step1" and the first name.
		this.stepIdStr = "step" + (stepid + 1);
		this.stepName = this.allStepName[stepid];
		this.required = solutionsStep.getRequired();
		this.options = solutionsStep.getOptions();

		// The empty checks are needed because "".split(",") returns one empty element, so an empty
		// list would count as one product; e.g. required "" and options "12" give 0+1=1 and mark
		// the step as single-product.
		int countProductNumber1 = this.required.equals("") ? 0
				: this.required.split(",").length;
		int countProductNumber2 = this.options.equals("") ? 0 : this.options
				.split(",").length;
		// 判断只有一个产品可选
		if (countProductNumber1 + countProductNumber2 == 1) {
			this.isOnlyOneProducts = true;
		}

		// 设置初始化选择号码
		if (this.required.equals("")) {
			// With no required products, the initial choice is the id that getMaxProductID returns
			// for the options list; if that call throws, the trace is printed and initChoose stays
			// empty.
			try {
				String[] optionsarr = options.split(",");
				this.initChoose = BrandApplication.dbManager
						.getMaxProductID(this.options);
				if (optionsarr.length == 1) {
					this.status = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Otherwise the whole required list, which may hold several comma-separated ids,
			// becomes the initial choice.
			this.initChoose = this.required;
		}

	}
	/***无参构造函数*/
	public StepInfoBean() {
		super();
	}

	public String[] getAllStepName() {
		return allStepName;
	}

	public int getId() {
		return id;
	}

	public int getStepId() {
		return stepId;
	}

	public String getStepIdStr() {
		return stepIdStr;
	}

	public String getStepName() {
		return stepName;
	}

	public String getRequired() {
		return required;
	}

	public String getOptions() {
		return options;
	}

	public String getInitChoose() {
		return initChoose;
	}

	public int getStatus() {
		return status;
	}

	public void setAllStepName(String[] allStepName) {
		this.allStepName = allStepName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStepId(int stepId) {
		this.stepId = stepId;
	}

	public void setStepIdStr(String stepIdStr) {
		this.stepIdStr = stepIdStr;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setInitChoose(String initChoose) {
		this.initChoose = initChoose;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isOneProducts() {
		return isOnlyOneProducts;
	}

	public String getChooseOne() {
		return chooseOne;
	}

	public String getChooseTwo() {
		return chooseTwo;
	}

	private void setChooseOne(String chooseOne) {
		this.chooseOne = chooseOne;
	}

	private void setChooseTwo(String chooseTwo) {
		this.chooseTwo = chooseTwo;
		this.isAddOver = true;
	}

	/**
	 * Picks fill chooseOne first, then chooseTwo, which also sets isAddOver; any third pick is
	 * dropped. Passing an empty id leaves the slot empty, so the next call fills that slot again.
	 */
	public void addProducts(String id) {

		if (this.getChooseOne().equals("")) {
			this.setChooseOne(id);
		} else {
			if (this.getChooseTwo().equals("")) {
				this.setChooseTwo(id);
			}
		}
	}

	public boolean isAddOver() {
		return this.isAddOver;
	}

	public String getNotInSql() {
		// Joins initChoose with each non-empty pick, e.g. initChoose "7" and chooseOne "9" give
		// "7,9"; an empty initChoose leaves a leading comma, as in ",9".
		String notInSql = this.getInitChoose();

		if (!this.getChooseOne().equals("")) {
			notInSql += "," + this.getChooseOne();
		}

		if (!this.getChooseTwo().equals("")) {
			notInSql += "," + this.getChooseTwo();
		}
		return notInSql;
	}

	public String getInSql() {
		String inSql = "";
		// Example: required "1,2" and options "5" give "1,2,5"; when both are empty the result is
		// "".
		try {
			// 判断是否必须，如果required有，则inSql和required一样，如果required空，则inSql和options一样
			// 如果都不空，则inSql=required+","+options
			if (this.getRequired().equals("")) {
				inSql = this.getOptions();
			} else {
				if (this.getOptions().equals("")) {
					inSql = this.getRequired();
				} else {
					inSql = this.getRequired() + "," + this.getOptions();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return inSql;
	}

	@Override
	public String toString() {
		return "StepInfoBean [allStepName=" + Arrays.toString(allStepName)
				+ ", id=" + id + ", stepId=" + stepId + ", stepIdStr="
				+ stepIdStr + ", stepName=" + stepName + ", required="
				+ required + ", options=" + options + ", initChoose="
				+ initChoose + ", status=" + status + ", isOnlyOneProducts="
				+ isOnlyOneProducts + "]";
	}

}
