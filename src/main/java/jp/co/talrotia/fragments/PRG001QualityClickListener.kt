/*
 * Quality picker listener that stores the chosen value on PRG001 and refreshes its quality URL and
 * text.
 */
package jp.co.talrotia.fragments

class PRG001QualityClickListener internal constructor(private val owner: PRG001) : QualityDialogFragment.ClickListener {

    override fun onQualityClick(qualityValue: String) {
        owner.mQuality = qualityValue
        owner.setQualityUrlAndText(owner.mQuality)
    }
}
