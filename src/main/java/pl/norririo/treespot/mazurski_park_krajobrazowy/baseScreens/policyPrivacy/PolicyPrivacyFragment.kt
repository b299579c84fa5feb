package pl.norririo.treespot.mazurski_park_krajobrazowy.baseScreens.policyPrivacy

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.constants.Constants
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.library.android_utils_library.putURL

// The page behind the policyPrivacyFragment destination: the privacy policy opened in a web view
class PolicyPrivacyFragment : WebViewBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments = (arguments ?: Bundle()).putURL(Constants.Urls.POLICY_PRIVACY)
        super.onCreate(savedInstanceState)
    }
}
