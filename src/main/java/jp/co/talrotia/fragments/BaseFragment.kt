/*
 * Declares a factory contract: implementers return a Fragment or null.
 */
package jp.co.talrotia.fragments

import androidx.fragment.app.Fragment

interface BaseFragment {
    fun newInstance(): Fragment?
}
