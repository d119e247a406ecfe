package com.solrodor.libpasscore.model;

/**
 * Data of a successful login, register or set-password answer (keys USS, STOKEN, PTOKEN, uid,
 * phone, uname). Its callers only pass it on; ApiRequest stores the tokens through PassManager
 * before the callback sees it.
 */
public class LoginTaskModel {
}
