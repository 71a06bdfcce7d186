/*
 * Declares an empty BaseActivity subclass with no members of its own.
 */
package com.ralsario.baomu.activity;

public class LoginUnifiedActivity extends BaseActivity {
}
