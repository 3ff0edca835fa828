/*
 * Opens the SignIn screen without a transition animation, using the adapter's activity; the
 * records card wires it to its relabeled button when no user session exists.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.SignIn;

class SignInClickListener implements View.OnClickListener {

    final HomeExplorePagerAdapter adapter;

    SignInClickListener(HomeExplorePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent signInHome = new Intent(adapter.activity, SignIn.class);
        signInHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        adapter.activity.startActivity(signInHome);
    }
}
