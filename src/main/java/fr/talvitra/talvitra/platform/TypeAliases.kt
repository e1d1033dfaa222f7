package fr.talvitra.talvitra.platform
