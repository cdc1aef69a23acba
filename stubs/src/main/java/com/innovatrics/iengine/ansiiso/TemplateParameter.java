/*
 * Stand-in for the ANSI/ISO template engine: the template fields that isoSetTemplateParameter
 * writes.
 */
package com.innovatrics.iengine.ansiiso;

public enum TemplateParameter {
	PARAM_FINGER_POSITION
}
