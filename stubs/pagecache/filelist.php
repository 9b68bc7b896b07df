[
{"id": "1", "pid": "de-home", "cache": "de-home.html", "permalnk_normal": "https://portal.example/?page_id=1", "permalnk_nice": "https://portal.example/de/", "version": "2"},
{"id": "2", "pid": "de-address", "cache": "de-address.html", "permalnk_normal": "https://portal.example/?page_id=2", "permalnk_nice": "https://portal.example/de/adresse/", "version": "1"},
{"id": "3", "pid": "de-info", "cache": "de-info.html", "permalnk_normal": "https://portal.example/?page_id=3", "permalnk_nice": "https://portal.example/de/info/", "version": "1"},
{"id": "4", "pid": "de-search", "cache": "de-search.html", "permalnk_normal": "https://portal.example/?page_id=4", "permalnk_nice": "https://portal.example/de/suche/", "version": "1"},
{"id": "5", "pid": "fr-home", "cache": "fr-home.html", "permalnk_normal": "https://portal.example/?page_id=5", "permalnk_nice": "https://portal.example/fr/", "version": "2"},
{"id": "6", "pid": "fr-address", "cache": "fr-address.html", "permalnk_normal": "https://portal.example/?page_id=6", "permalnk_nice": "https://portal.example/fr/adresse/", "version": "1"},
{"id": "7", "pid": "fr-info", "cache": "fr-info.html", "permalnk_normal": "https://portal.example/?page_id=7", "permalnk_nice": "https://portal.example/fr/info/", "version": "1"},
{"id": "8", "pid": "fr-search", "cache": "fr-search.html", "permalnk_normal": "https://portal.example/?page_id=8", "permalnk_nice": "https://portal.example/fr/recherche/", "version": "1"},
{"id": "9", "pid": "it-home", "cache": "it-home.html", "permalnk_normal": "https://portal.example/?page_id=9", "permalnk_nice": "https://portal.example/it/", "version": "2"},
{"id": "10", "pid": "it-address", "cache": "it-address.html", "permalnk_normal": "https://portal.example/?page_id=10", "permalnk_nice": "https://portal.example/it/indirizzo/", "version": "1"},
{"id": "11", "pid": "it-info", "cache": "it-info.html", "permalnk_normal": "https://portal.example/?page_id=11", "permalnk_nice": "https://portal.example/it/info/", "version": "1"},
{"id": "12", "pid": "it-search", "cache": "it-search.html", "permalnk_normal": "https://portal.example/?page_id=12", "permalnk_nice": "https://portal.example/it/cerca/", "version": "1"}
]
