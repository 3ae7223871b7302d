package com.example.ui.navigation

/**
 * Archivo: Screen.kt
 *
 * Ubicacion en el proyecto: com/example/ui/navigation/Screen.kt
 *
 * Descripcion general del archivo:
 * Este archivo centraliza todas las rutas de navegacion de la app en una unica
 * definicion tipada. Si las rutas estuvieran escritas como strings directamente en cada pantalla,
 * un solo error tipografico podria romper la navegacion entre pantallas sin que el compilador
 * lo detectara. Al definir las rutas aqui, el compilador las verifica y el autocompletado de la
 * IDE ayuda a evitar errores.
 *
 * Informacion sobre la clase sealed:
 * Se usa `sealed class` porque queremos un numero CONOCIDO y finito de rutas (login, register, home, etc.)
 * Cada tipo dentro de la clase representa una pantalla diferente de la app.
 *
 * Diferencia con una lista de strings:
 * Una lista de strings permitiria cualquier texto, por ejemplo "hoim" (con errores de tipeo)
 * se compilaria sin problemas y fallaria en tiempo de ejecucion. Con sealed class, el compilador
 * verifica que la ruta exista.
 *
 * Tipos de rutas:
 *
 * 1. Tipos simples (sin parametros):
 *    Representan pantallas que no necesitan datos de contexto para funcionar.
 *    Ejemplos: Splash, Login, Home, Profile, Search, Notifications, Courses,
 *    AdminDashboard, Main, Register.
 *
 * 2. Tipos con parametros:
 *    Necesitan un dato especifico para saber que contenido mostrar.
 *    Ejemplo: ChapterDetail necesita el courseId para saber que curso cargar.
 */
sealed class Screen(val route: String) {

    /**
     * Each route string must stay unique, because two screens sharing the same text cannot be told
     * apart wherever navigation matches on route. ChapterDetail's route keeps the literal
     * {courseId} placeholder, so navigate to it through createRoute. That function inserts
     * courseId unchanged, so an id containing "/" adds extra path segments.
     */
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Main : Screen("main")
    object Home : Screen("home")
    object Profile : Screen("profile")
    object Search : Screen("search")
    object Notifications : Screen("notifications")
    object AdminDashboard : Screen("admin_dashboard")
    object Courses : Screen("courses")
    object Register : Screen("register")

    /**
     * Ruta con parametro ({courseId}).
     *
     * El patron de URL es: "chapter_detail/{courseId}"
     * Esto significa que la URL incluye una porcion fija ("chapter_detail/")
     * y una porcion dinamica (el ID del curso).
     *
     * Ejemplo: si el ID del curso es "abc123", la URL real sera "chapter_detail/abc123"
     */
    object ChapterDetail : Screen("chapter_detail/{courseId}") {
        /**
         * Metodo que construye la URL real combinando el patron con el ID concreto.
         *
         * @param courseId El identificador del curso al que se quiere navegar.
         * @return La ruta concreta con el ID del curso.
         *
         * Ejemplo de uso: createRoute("abc123") devuelve "chapter_detail/abc123"
         */
        fun createRoute(courseId: String) = "chapter_detail/$courseId"
    }
}
