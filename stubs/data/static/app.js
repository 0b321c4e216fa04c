document.addEventListener("DOMContentLoaded", function () { document.title = "Portal ready"; });
