/*
 * Holds date pattern strings for SimpleDateFormat, read through value by the Date and String
 * helpers; hh is a 12-hour clock, HH a 24-hour one.
 */
package fr.talvitra.talvitra.utils

enum class Pattern(val value: String){
    appPattern("d MMM yyyy"),
    ddMMyyyy("dd/MM/yyyy"),
    ddMMyy("dd/MM/yy"),
    ddMMMyyyy("dd/MMM/yyyy"),
    ddMMyyyyhhmm("dd/MM/yyyy hh:mm"),
    ddMMyyyyhhmmss("dd-MM-yyyy hh:mm:ss"),
    Mddyyyy("MMM dd, yyyy"),
    hhMM("h:mm a"),
    Myyyy("MMMM, yyyy"),
    MMMyyyy("MMM yyyy"),
    Mddyyyyhhmm("MMM dd, yyyy hh:mm a"),
    yyyyMMddhhmmss("yyyy-MM-dd HH:mm:ss"),
    yyyyMMddThhmmss("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"),
    DMdhhmmssZ("EEE MMM dd hh:mm:ss 'GMT'Z yyyy")
}
