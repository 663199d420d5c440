/*
 * Three password strength grades. Each has a numeric level from 1 to 3, used as the progress-bar
 * value, and a display description shown in tooltips.
 */
package com.renratra.swing.component.password;

public enum PasswordStrength {

	WEAK(1, "Fraco"),
	MEDIUM(2, "Médio"),
	STRONG(3, "Forte");
	
	private Integer strengthLevel;
	private String strengthDescription;
	
	private PasswordStrength(Integer strengthLevel, String description) {
		this.strengthLevel = strengthLevel;
		this.strengthDescription = description;
	}

	public Integer getStrengthLevel() {
		return strengthLevel;
	}

	public String getStrengthDescription() {
		return strengthDescription;
	}
	
	
}
