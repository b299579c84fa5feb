package pl.norririo.library.mvvm.architecture.liveData
