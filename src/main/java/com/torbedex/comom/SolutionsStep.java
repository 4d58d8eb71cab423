/*
 * Holds one step's required and optional ids as comma-separated text such as "35,41"; both start
 * empty, so the combining and counting code in Solutions compares them with "" instead of checking
 * for null.
 */
package com.torbedex.comom;

public class SolutionsStep {
	private String required = "";
	private String options = "";
	
	public SolutionsStep(){
		
	}
	
	public SolutionsStep(String required, String options){
		setRequired(required);
		setOptions(options);
	}
	
	
	
	public String getRequired() {
		return required;
	}

	public String getOptions() {
		return options;
	}



	public void setRequired(String required) {
		this.required = required;
	}



	public void setOptions(String options) {
		this.options = options;
	}

	@Override
	public String toString() {
		return "SolutionsStep [required=" + required + ", options=" + options
				+ "]";
	}
}
