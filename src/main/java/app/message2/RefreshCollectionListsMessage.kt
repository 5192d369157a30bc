package app.message2

/** Signal with no payload: the collection lists need reloading. */
class RefreshCollectionListsMessage
