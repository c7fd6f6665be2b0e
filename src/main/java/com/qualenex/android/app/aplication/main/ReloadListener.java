/*
 * A one-method callback an owner invokes to make an implementer reload.
 */
package com.qualenex.android.app.aplication.main;

interface ReloadListener {

    void reload();

}
