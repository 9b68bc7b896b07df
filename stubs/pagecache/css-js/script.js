function showVersion(v) {
	document.title += " (" + v + ")";
}
