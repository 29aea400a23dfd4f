package ui.loading

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.EventLiveData

/** The payment screen's header, shared by its screens: loading state, title or message, error. */
class HeaderViewModel : ViewModel() {
    val loading = MutableLiveData(false)
    val message = MutableLiveData<String>()
    val messageDescription = MutableLiveData<String?>()
    val focused = MutableLiveData(false)
    val toolbarNavigation = MutableLiveData(false)
    val errorModel = MutableLiveData<ErrorModel?>()
    val error: MutableLiveData<ErrorModel?> get() = errorModel
    val cancelled = EventLiveData<Unit>()
    private var title: String? = null

    fun setLoading(loading: Boolean) = this.loading.postValue(loading)

    fun setActive(active: Boolean) = setLoading(active)

    fun setFocused(focused: Boolean) = this.focused.postValue(focused)

    /** An input screen starts: loading ends and its title is shown. */
    fun startInput(title: String) {
        setLoading(false)
        showMessage(title)
    }

    fun showMessage(text: String, contentDescription: String? = null) {
        title = text
        message.postValue(text)
        messageDescription.postValue(contentDescription)
    }

    /** Shows the last title again, e.g. after a message replaced it. */
    fun changeTitle() {
        title?.let { message.postValue(it) }
    }

    fun postToolBarNavigation(enabled: Boolean) = toolbarNavigation.postValue(enabled)

    fun hideError() = errorModel.postValue(null)

    fun dismissError() = hideError()

    fun cancel() = cancelled.postValue(Unit)
}
