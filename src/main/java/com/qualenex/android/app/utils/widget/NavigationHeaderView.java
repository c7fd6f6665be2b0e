/*
 * Navigation drawer header with a logged-in area showing the username and a logout button, and a
 * logged-out area with login and signup buttons. Login state comes from SessionPrefs: the
 * constructor fills in the name and the logout label when a user is stored, and refreshState
 * switches which area is visible. Each button gets its own click listener class holding this view.
 * The listener passed to setOnActionClick is kept in a package-visible field.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

public class NavigationHeaderView extends RelativeLayout {

  private TextView nameText;
  private RelativeLayout loggedInLayout;
  private RelativeLayout loggedOutLayout;
  private Button logoutButton;
  private Button loginButton;
  private Button signupButton;
  /**
   * Kept so that refreshState can read SessionPrefs again after construction.
   */
  private Context context;
  NavigationHeaderListener actionListener;

  public NavigationHeaderView(Context context) {
    this(context, null);
  }

  public NavigationHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_navigation_header, this, true);
    this.context = context;
    loggedInLayout = (RelativeLayout) findViewById(R.id.navigation_drawer_header_relative_layout_logged);
    loggedOutLayout = (RelativeLayout) findViewById(R.id.navigation_drawer_header_relative_layout_no_logged);
    nameText = (TextView) findViewById(R.id.navigation_drawer_header_name);
    logoutButton = (Button) findViewById(R.id.navigation_drawer_header_logout);
    loginButton = (Button) findViewById(R.id.navigation_drawer_header_login);
    signupButton = (Button) findViewById(R.id.navigation_drawer_header_signup);
    // Only text is set here; the visibility of the two areas is changed only in refreshState.
    UserSession session = SessionPrefs.getInstance(context).getSession();
    if (session != null && session.getUser() != null) {
      nameText.setText(session.getUser().getUsername());
      logoutButton.setText(context.getResources().getString(R.string.button_navigation_header_logout));
    }
    logoutButton.setOnClickListener(new NavigationHeaderFirstClickListener(this));
    loginButton.setOnClickListener(new NavigationHeaderSecondClickListener(this));
    signupButton.setOnClickListener(new NavigationHeaderThirdClickListener(this));
    }

  /**
   * Re-reads the session each time it is called. With a stored user, the logged-in area is shown
   * and the name refreshed. Otherwise the logged-out area is shown, and GONE removes the logged-in
   * area from the layout.
   */
  public void refreshState() {
    UserSession session = SessionPrefs.getInstance(this.context).getSession();
    if (session != null && session.getUser() != null) {
      this.loggedInLayout.setVisibility(View.VISIBLE);
      this.loggedOutLayout.setVisibility(View.GONE);
      this.nameText.setText(session.getUser().getUsername());
    } else {
      this.loggedInLayout.setVisibility(View.GONE);
      this.loggedOutLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setOnActionClick(NavigationHeaderListener listener) {
    this.actionListener = listener;
  }
}
