package common;

import androidx.lifecycle.MutableLiveData;

/** LiveData that carries events (a value per event) rather than a lasting state. */
public class EventLiveData<T> extends MutableLiveData<T> {
}
