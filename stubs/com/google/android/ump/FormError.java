// Stand-in for Google UMP's FormError (the stand-ins report none).
package com.google.android.ump;

public class FormError {
}
