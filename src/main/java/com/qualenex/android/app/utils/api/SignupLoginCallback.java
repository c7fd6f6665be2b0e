/*
 * Relays the outcome of the login issued after signup to the SignupResponseHandler's own listener,
 * localizing error messages with that handler's context.
 */
package com.qualenex.android.app.utils.api;

class SignupLoginCallback implements ResponseListener {

	final SignupResponseHandler signupHandler;

	SignupLoginCallback(SignupResponseHandler handler) {
		this.signupHandler = handler;
	}

	@Override
	public void onSuccess(Object result) {
		// Chain response success
		signupHandler.callback.onSuccess(result);
	}

	@Override
	public void onError(String errorMessage) {
		signupHandler.callback.onError(ErrorMessages.localize(signupHandler.context, errorMessage));
	}
}
