/*
 * Groups three water-quality readings as nested objects. Serializing a Water also writes each
 * non-null nested object, which succeeds only if PH, ResiduaChlorine and Turbidity are
 * serializable as well.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量-水质
 * 
 */
public class Water implements Serializable {
	// PH
	private PH pH;
	// 余氯
	private ResiduaChlorine residuaChlorine;
	// 浊度
	private Turbidity turbidity;

	public PH getPH() {
		return pH;
	}

	public void setPH(PH pH) {
		this.pH = pH;
	}

	public ResiduaChlorine getResiduaChlorine() {
		return residuaChlorine;
	}

	public void setResiduaChlorine(ResiduaChlorine residuaChlorine) {
		this.residuaChlorine = residuaChlorine;
	}

	public Turbidity getTurbidity() {
		return turbidity;
	}

	public void setTurbidity(Turbidity turbidity) {
		this.turbidity = turbidity;
	}
}
