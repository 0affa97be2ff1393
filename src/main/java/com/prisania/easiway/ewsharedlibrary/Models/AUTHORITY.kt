/*
 * Authority levels, each holding an integer value from 0 for ADMIN up to 300 for EMPLOYEE.
 */
package com.prisania.easiway.ewsharedlibrary.Models

enum class AUTHORITY(val intVal : Int){
    ADMIN(0),
    REIMBURSE_MANAGER(100),
    SECRETARY(200),
    EMPLOYEE(300)
}
