/*
 * A Serializable data holder whose fields are read and written only through its getters and
 * setters. The step fields start as empty strings, so a User that was never filled from a row
 * returns "" for each step, 0 for its id and null for its name. CustomerManagerTest.userCalls
 * expects exactly these values from getUser with an unknown id. solutions and createtime can be
 * set but have no getter in this class.
 */
package com.torbedex.database.bean;

import java.io.Serializable;

/**
 * One row of the user table. step1 to step12 hold the comma-separated product numbers chosen for
 * each step.
 */
public class User implements Serializable {

	/**
	 * Kept fixed so a serialized User can still be read back as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;// 用户id
	private String name;// 姓名
	private String solutions;// 护肤方案
	/**
	 * Every step starts as "" rather than null. Callers can therefore split or compare a step's
	 * value without a null check, even for a step that was never set.
	 */
	private String step1 = "";
	private String step2 = "";
	private String step3 = "";
	private String step4 = "";
	private String step5 = "";
	private String step6 = "";
	private String step7 = "";
	private String step8 = "";
	private String step9 = "";
	private String step10 = "";
	private String step11 = "";
	private String step12 = "";
	private String createtime;// 日期

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Write-only here: no getter exists, so the value set can't be read back through this class.
	 */
	public void setSolutions(String solutions) {
		this.solutions = solutions;
	}

	public String getStep1() {
		return step1;
	}

	public void setStep1(String step1) {
		this.step1 = step1;
	}

	public String getStep2() {
		return step2;
	}

	public void setStep2(String step2) {
		this.step2 = step2;
	}

	public String getStep3() {
		return step3;
	}

	public void setStep3(String step3) {
		this.step3 = step3;
	}

	public String getStep4() {
		return step4;
	}

	public void setStep4(String step4) {
		this.step4 = step4;
	}

	public String getStep5() {
		return step5;
	}

	public void setStep5(String step5) {
		this.step5 = step5;
	}

	public String getStep6() {
		return step6;
	}

	public void setStep6(String step6) {
		this.step6 = step6;
	}

	public String getStep7() {
		return step7;
	}

	public void setStep7(String step7) {
		this.step7 = step7;
	}

	public String getStep8() {
		return step8;
	}

	public void setStep8(String step8) {
		this.step8 = step8;
	}

	public String getStep9() {
		return step9;
	}

	public void setStep9(String step9) {
		this.step9 = step9;
	}

	public String getStep10() {
		return step10;
	}

	public void setStep10(String step10) {
		this.step10 = step10;
	}

	public String getStep11() {
		return step11;
	}

	public void setStep11(String step11) {
		this.step11 = step11;
	}

	public String getStep12() {
		return step12;
	}

	public void setStep12(String step12) {
		this.step12 = step12;
	}

	/**
	 * Like solutions, this is set but can't be read back through this class.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
