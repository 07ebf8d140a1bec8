package com.norrorio.optimization.external;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the popups started from outside the app, such as the uninstall popup. It is a
 * FragmentActivity so the permission toolkit can add its fragment.
 */
public class BaseExternalActivity extends FragmentActivity {
}
