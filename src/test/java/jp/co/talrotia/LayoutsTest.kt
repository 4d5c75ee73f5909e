package jp.co.talrotia

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every layout inflates and binds through its first-commit binding class (a layout missing a bound view fails). */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyLayoutBindsThroughItsBindingClass() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        // The app's layouts are the ones with a binding class (R also holds the libraries' layouts).
        val bindings = R.layout::class.java.fields.mapNotNull { field ->
            val cls = "jp.co.talrotia.databinding." + field.name.split("_").joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            runCatching { field.name to Class.forName(cls) }.getOrNull()
        }
        val failed = bindings.mapNotNull { (name, cls) ->
            runCatching { cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        assertEquals(64, bindings.size)
        assertEquals(emptyList<String>(), failed)
    }
}
