/*
 * A one-method callback an owner invokes to make an implementer refresh.
 */
package com.qualenex.android.app.aplication.main;

interface RefreshListener {

    void refresh();

}
