package com.ixvatec;

class SilentStringListener extends com.a.b.c<String> {

	@Override
	public void a(String url, String response, com.a.b.d reason) {
	}
}
