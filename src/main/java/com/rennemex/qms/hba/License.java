/*
 * Holds one fixed string key as a public static constant.
 */
package com.rennemex.qms.hba;

public class License
{
public static final String LICENSE_KEY =  new String("node.application.build");
}
