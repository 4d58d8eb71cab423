/*
 * Holds one skincare solution: an id, a name and twelve steps keyed "step1" to "step12", each a
 * SolutionsStep of comma-separated required and optional ids. mergerSolutions folds another
 * solution's steps into this one and removes repeats. setSolutions instead returns a new solution
 * whose steps just join both inputs. initStepID records which of the twelve positions hold any
 * ids, and every combining method expects all twelve keys in both maps.
 */
package com.torbedex.comom;

import java.util.ArrayList;
import java.util.TreeMap;

public class Solutions {
	private Integer id = 0;
	private String name = "";
	/**
	 * Zero-based step positions 0 to 11, filled by initStepID; they span the same range as the
	 * twelve stepName labels.
	 */
	private ArrayList<Integer> stepId = new ArrayList<Integer>();
	private String[] stepName = {"卸妆","清洁","肌底类","调理","卓效精华","日常精华","眼部护理","滋润","滋养","防护","特别护理","完美起色"};
	/**
	 * Public, and replaced wholesale by setStepMap, so anyone holding the old map keeps seeing the
	 * old steps.
	 */
	public TreeMap<String,SolutionsStep> stepMap = new TreeMap<String,SolutionsStep>();
	
	public Solutions(){
		
	}
	public Solutions(Integer id, String name){
		setId(id);
		setName(name);
	}
	
	public Solutions(Integer id, String name, TreeMap<String, SolutionsStep> stepmap){
		setId(id);
		setName(name);
		setStepMap(stepmap);
	}

	public void addToTreeMap(String stepName, SolutionsStep solutionsStep){
		getStepMap().put(stepName, solutionsStep);
	}
	
	public Integer getId() {
		return id;
	}


	public String getName() {
		return name;
	}

	public TreeMap<String, SolutionsStep> getStepMap() {
		return stepMap;
	}
	
	public SolutionsStep getSolutionsStep(String stepName){
		return getStepMap().get(stepName);
	}
	

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStepMap(TreeMap<String, SolutionsStep> stepMap) {
		this.stepMap = stepMap;
		
	}

	@Override
	public String toString() {
		return "Solutions [id=" + id + ", name=" + name + ", stepMap="
				+ stepMap + "]";
	}
	
	/**
	 * Required ids merge as text. A blank side takes the other side; otherwise this side is kept
	 * when it already contains the other as a substring, else both are joined, e.g. "3" with "18"
	 * gives "3,18". Options are parsed as integers, and blank, zero or unparsable parts are
	 * dropped. The rest are joined without repeats, this side's ids first, e.g. "4,5" with "5,9"
	 * gives "4,5,9".
	 */
	public Solutions mergerSolutions(Solutions s2){
		TreeMap<String, SolutionsStep> s1treeMap = getStepMap();	
		TreeMap<String, SolutionsStep> s2treeMap = s2.getStepMap();
		TreeMap<String, SolutionsStep> treeMap = new TreeMap<String, SolutionsStep>();
		
		for(int i=0; i<12; i++){
			String mapKey = "step"+(i+1);
			SolutionsStep solutionsStep1 = s1treeMap.get(mapKey);
			SolutionsStep solutionsStep2 = s2treeMap.get(mapKey);
			
			String required = "";
			String options = "";
			
			if(solutionsStep1.getRequired().trim().equals("")){
				required = solutionsStep2.getRequired();
			}else if(solutionsStep2.getRequired().trim().equals("")){
				required = solutionsStep1.getRequired();
			}else if(!solutionsStep1.getRequired().equals("") && !solutionsStep2.getRequired().equals("")){
				if(solutionsStep1.getRequired().contains(solutionsStep2.getRequired())){
					required = solutionsStep1.getRequired();
				}else{
					required = solutionsStep1.getRequired()+","+solutionsStep2.getRequired();
				}
				
			}
			
			// Splitting "" yields one empty string, which becomes 0 and is skipped below, so an
			// empty options side adds nothing.
			String[] options1 = solutionsStep1.getOptions().split(",");
			String[] options2 = solutionsStep2.getOptions().split(",");
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			Integer[] options1int = new Integer[options1.length];
			Integer[] options2int = new Integer[options2.length];	
			for(int k=0; k<options1int.length; k++){
				options1int[k] = 0;
			}
			for(int j=0; j<options2int.length; j++){
				options2int[j] = 0;
			}
			for(int j=0; j<options1.length; j++){
				try {
					if(options1[j].equals("")){
						options1int[j] = 0;
					}else{
						options1int[j] = Integer.parseInt(options1[j]);
					}
					
				} catch (Exception e) {
					options1int[j] = 0;
				}
			}
			for(int k=0; k<options2.length; k++){
				try {
					if(options2[k].equals("")){
						options2int[k] = 0;
					}else{
						options2int[k] = Integer.parseInt(options2[k]);
					}
					
				} catch (Exception e) {
					options2int[k] = 0;
				}
			}
			
			// The contains check keeps only the first occurrence, which keeps the first-seen order
			// across both sides.
			for(int m=0; m<options1int.length; m++){
				if(options1int[m] != 0){
					if(!arrayList.contains(options1int[m])){
						arrayList.add(options1int[m]);
					}
				}
			}
			
			for(int m=0; m<options2int.length; m++){
				if(options2int[m] != 0){
					if(!arrayList.contains(options2int[m])){
						arrayList.add(options2int[m]);
					}
				}
			}
			
			for(int n=0; n<arrayList.size(); n++){
				if(n == 0){
					options = options + String.valueOf(arrayList.get(0));
				}else{
					options = options +","+ arrayList.get(n);
				}
			}
			
			SolutionsStep solutionsStep = new SolutionsStep(required, options);
			treeMap.put(mapKey, solutionsStep);
		}
		
		// This solution's own map is replaced and this is returned, so the caller's object changes
		// rather than a copy; s2 is left as it was.
		setStepMap(treeMap);
		return this;
	}
	
	/**
	 * Neither input changes; the result is a fresh Solutions with the default id 0 and an empty
	 * name, and only this object's stepId is cleared. Required and options are each joined as
	 * plain text with a comma and repeats are kept, so "4,5" with "5" gives "4,5,5".
	 */
	public Solutions setSolutions(Solutions s1, Solutions s2){
		Solutions returnSolutions = new Solutions();
		
		TreeMap<String, SolutionsStep> s1treeMap = s1.getStepMap();	
		TreeMap<String, SolutionsStep> s2treeMap = s2.getStepMap();
		TreeMap<String, SolutionsStep> treeMap = new TreeMap<String, SolutionsStep>();
		
		stepId.clear();
		
		for(int i=0; i<12; i++){
			String mapKey = "step"+(i+1);
			SolutionsStep solutionsStep1 = s1treeMap.get(mapKey);
			SolutionsStep solutionsStep2 = s2treeMap.get(mapKey);
			
			String required = "";
			String options = "";
			
			if(solutionsStep1.getRequired().equals("")){
				required = solutionsStep2.getRequired();
			}else if(solutionsStep2.getRequired().equals("")){
				required = solutionsStep1.getRequired();
			}else if(!solutionsStep1.getRequired().equals("") && !solutionsStep2.getRequired().equals("")){
				required = solutionsStep1.getRequired()+","+solutionsStep2.getRequired();			
			}
			
			if(solutionsStep1.getOptions().equals("")){
				options = solutionsStep2.getOptions();
			}else if(solutionsStep2.getOptions().equals("")){
				options = solutionsStep1.getOptions();
			}else if(!solutionsStep1.getOptions().equals("") && !solutionsStep2.getOptions().equals("")){
				options = solutionsStep1.getOptions()+","+solutionsStep2.getOptions();			
			}
			
			SolutionsStep solutionsStep = new SolutionsStep(required, options);
			treeMap.put(mapKey, solutionsStep);
		}
		returnSolutions.setStepMap(treeMap);
        return returnSolutions;
	}
	
	/**
	 * 取出非空的步骤步骤id
	 */
	public void initStepID(){
		// A position counts when either its required or its options text is non-empty. For
		// example, the fifth solution built by BrandApplication.initApp yields positions 0, 2, 4,
		// 5, 6, 8 and 11.
		ArrayList<Integer> tempstepId = new ArrayList<Integer>();
		TreeMap<String, SolutionsStep> map = getStepMap(); 
		for(int i=0;i<12;i++){
			String mapkey = "step"+(i+1);
			if(!map.get(mapkey).getRequired().equals("") || !map.get(mapkey).getOptions().equals("")){
				tempstepId.add(i);
			}
		}
		// A new list replaces the old one, so a list returned earlier by getStepId is not updated.
		setStepId(tempstepId);
	}
	public ArrayList<Integer> getStepId() {
		return stepId;
	}
	public void setStepId(ArrayList<Integer> stepId) {
		this.stepId = stepId;
	}


}
