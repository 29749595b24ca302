/*
 * Declares WBShareActivity as an empty class without members or behaviour.
 */
package com.drarorel.industry;

public class WBShareActivity {
}
